/*
 * Holds a string-only copy of a jupnp RemoteService and its device identity, so the LoganSquare
 * mappers can write it to JSON and it can later be turned back into a service. The two-argument
 * constructor copies names, URIs, the local address and every action with its arguments from a
 * live service. buildService reverses this, rebuilding the actions and a RemoteService and
 * attaching the service to a new RemoteDevice. State variables are not stored, and buildService
 * always supplies the same four.
 */
package com.zendezo.fourhead.upnp.cache;

import android.util.Log;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.ActionArgument;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.StateVariable;
import org.jupnp.model.meta.StateVariableTypeDetails;
import org.jupnp.model.types.StringDatatype;
import org.jupnp.model.types.BooleanDatatype;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytesDatatype;
import org.jupnp.model.types.UnsignedIntegerTwoBytesDatatype;
import org.jupnp.model.types.ServiceId;
import org.jupnp.model.types.ServiceType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable snapshot of a remote service, from which the service can be rebuilt
 */
@JsonObject
public class RemoteServiceCache {

  @JsonField
  public String deviceName;

  @JsonField
  public String deviceIdentityDescriptorURI;

  /**
   * Text from getHostAddress of the local address the device was discovered on. buildService
   * parses it back with getByName.
   */
  @JsonField
  public String deviceIdentityIp4;

  @JsonField
  public String deviceIdentityUdn;

  /**
   * Only the namespace and type are kept, and buildService always rebuilds the ServiceType with
   * version 1.
   */
  @JsonField
  public String serviceTypeNamespace;

  @JsonField
  public String serviceTypeType;

  @JsonField
  public String serviceIdNamespace;

  @JsonField
  public String serviceIdId;

  @JsonField
  public String descriptorURI;

  @JsonField
  public String controlURI;

  @JsonField
  public String eventSubscriptionURI;

  @JsonField
  public List<ActionCache> actions;

  /**
   * Used by the JSON mappers, which then fill the public fields directly.
   */
  public RemoteServiceCache() {
  }

  /**
   * Rebuilds a RemoteService from the cached fields. Any failure inside the try, such as a bad URI, address
   * or URL, is logged and returns null. Failures before the try reach the caller.
   */
  public RemoteService buildService() {

    // actions, each entry in it and each entry's arguments list must all be non-null. A null list
    // entry produced by a JSON parse throws NullPointerException on the next line.
    Action[] actionList = new Action[actions.size()];
    for (int i=0; i < actions.size(); i++) {
      ActionCache cacheAction = actions.get(i);

      // Each direction must be a constant name of ActionArgument.Direction, as written by name() in the other
      // constructor. valueOf throws IllegalArgumentException otherwise, and this runs outside the
      // try.
      ActionArgument[] m_arguments = new ActionArgument[cacheAction.arguments.size()];
      for (int z=0; z < cacheAction.arguments.size(); z++) {
        m_arguments[z] = new ActionArgument<>(
                cacheAction.arguments.get(z).name,
                cacheAction.arguments.get(z).relatedStateVariableName,
                ActionArgument.Direction.valueOf(cacheAction.arguments.get(z).direction));
      }
      // actionList keeps the cached order, which follows getActions() of the service the cache was
      // made from.
      actionList[i] = new Action<>(cacheAction.name, m_arguments);
    }



    // State variables are hard coded
    StateVariable[] stateVariables = new StateVariable[4];
    // These four names and datatypes are the same for every cached service, whatever its actions
    // are.
    stateVariables[0] = new StateVariable("A_ARG_TYPE_InstanceID", new StateVariableTypeDetails(new UnsignedIntegerFourBytesDatatype()));
    stateVariables[1] = new StateVariable("A_ARG_TYPE_Channel", new StateVariableTypeDetails(new StringDatatype()));
    stateVariables[2] = new StateVariable("Volume", new StateVariableTypeDetails(new UnsignedIntegerTwoBytesDatatype()));

    stateVariables[3] = new StateVariable("Mute", new StateVariableTypeDetails(new BooleanDatatype()));


    try {

      // URI.create throws IllegalArgumentException on malformed text and NullPointerException on
      // null. The catch below handles both.
      RemoteService RemoteService = new RemoteService(new ServiceType(serviceTypeNamespace, serviceTypeType, 1),
              new ServiceId(serviceIdNamespace, serviceIdId),
              URI.create(descriptorURI),
              URI.create(controlURI),
              URI.create(eventSubscriptionURI),
              actionList, stateVariables);


      // A literal address is parsed without a lookup. Other text is resolved as a host name, and a
      // failed lookup throws UnknownHostException, which is caught below.
      InetAddress addr = Inet4Address.getByName(deviceIdentityIp4);
      // Creating the remote device attaches the service to it
      RemoteDevice deviceIdentity = new RemoteDevice(new RemoteDeviceIdentity(new UDN(deviceIdentityUdn), 0, new URL(deviceIdentityDescriptorURI), null, addr), null, null, RemoteService);



      return RemoteService;
    } catch (Exception e) {
      // Logs at warning level with the stack trace, so callers must handle a null service.
      Log.w("RemoteServiceCache", "Error building service", e);
      return null;

    }
  }


  /**
   * Inverse of buildService, and stores only what buildService reads back. RemoteService's device must
   * be a RemoteDevice, whose identity is a RemoteDeviceIdentity, or the casts throw ClassCastException.
   */
  public RemoteServiceCache(RemoteService RemoteService, String DeviceName) {
    // DeviceName is stored exactly as passed in and is not taken from the service.
    this.deviceName = DeviceName;
    this.deviceIdentityDescriptorURI = ((RemoteDeviceIdentity) ((RemoteDevice) RemoteService.getDevice()).getIdentity()).getDescriptorURL().toString();
    this.deviceIdentityIp4 = ((RemoteDeviceIdentity) ((RemoteDevice) RemoteService.getDevice()).getIdentity()).getDiscoveredOnLocalAddress().getHostAddress();
    this.deviceIdentityUdn = ((RemoteDeviceIdentity) ((RemoteDevice) RemoteService.getDevice()).getIdentity()).getUdn().getIdentifierString();

    this.serviceTypeNamespace =RemoteService.getServiceType().getNamespace();
    this.serviceTypeType =RemoteService.getServiceType().getType();
    this.serviceIdNamespace =RemoteService.getServiceId().getNamespace();
    this.serviceIdId =RemoteService.getServiceId().getId();

    // Each of these getters must return non-null, or toString throws NullPointerException.
    this.descriptorURI =RemoteService.getDescriptorURI().toString();
    this.controlURI =RemoteService.getControlURI().toString();
    this.eventSubscriptionURI =RemoteService.getEventSubscriptionURI().toString();
    // Sized to the action count. Each ActionCache is added before its fields are set, and it is
    // the same object that is filled in afterwards.
    this.actions =new ArrayList<>(RemoteService.getActions().length);

    for(Action action :RemoteService.getActions()) {
      ActionCache ca = new ActionCache();
      actions.add(ca);
      ca.name = action.getName();
      ca.arguments =new ArrayList<>(action.getArguments().length);
      for(ActionArgument arg :action.getArguments()) {
        ActionArgumentCache arga = new ActionArgumentCache();
        ca.arguments.add(arga);
        arga.name = arg.getName();
        arga.relatedStateVariableName = arg.getRelatedStateVariableName();
        arga.direction = arg.getDirection().name();

      }
    }
  }


  /**
   * The JSON form of one action: a name and an array of argument objects.
   */
  @JsonObject
  public static class ActionCache {
    @JsonField
    public String name;
    @JsonField
    public List<ActionArgumentCache> arguments;
  }

  /**
   * The JSON form of one action argument, three strings. direction holds an
   * ActionArgument.Direction constant name.
   */
  @JsonObject
  public static class ActionArgumentCache {
    @JsonField
    public String name;
    @JsonField
    public String direction;
    @JsonField
    public String relatedStateVariableName;
  }

}
