package com.zendezo.fourhead.upnp.cache;

import android.util.Log;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import g.b.a.i.p.a;
import g.b.a.i.p.b_2;
import g.b.a.i.p.k;
import g.b.a.i.p.l;
import g.b.a.i.p.m;
import g.b.a.i.p.o;
import g.b.a.i.p.r;
import g.b.a.i.t.a0;
import g.b.a.i.t.d_2;
import g.b.a.i.t.e0;
import g.b.a.i.t.h0;
import g.b.a.i.t.l0;
import g.b.a.i.t.w;
import g.b.a.i.t.x;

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

  @JsonField
  public String deviceIdentityIp4;

  @JsonField
  public String deviceIdentityUdn;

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

  public RemoteServiceCache() {
  }

  /**
   * Rebuilds an m from the cached fields. Any failure inside the try, such as a bad URI, address
   * or URL, is logged and returns null. Failures before the try reach the caller.
   */
  public m buildService() {

    a[] actionList = new a[actions.size()];
    for (int i=0; i < actions.size(); i++) {
      ActionCache cacheAction = actions.get(i);

      // Each direction must be a constant name of b_2.a, as written by name() in the other
      // constructor. valueOf throws IllegalArgumentException otherwise, and this runs outside the
      // try.
      b_2[] m_arguments = new b_2[cacheAction.arguments.size()];
      for (int z=0; z < cacheAction.arguments.size(); z++) {
        m_arguments[z] = new b_2<>(
                cacheAction.arguments.get(z).name,
                cacheAction.arguments.get(z).relatedStateVariableName,
                b_2.a.valueOf(cacheAction.arguments.get(z).direction));
      }
      actionList[i] = new a<>(cacheAction.name, m_arguments);
    }



    // State variables are hard coded
    o[] stateVariables = new o[4];
    // The other constructor stores no state variables, so these four are the only ones a rebuilt
    // service has.
    stateVariables[0] = new o("A_ARG_TYPE_InstanceID", new r(new h0()));
    stateVariables[1] = new o("A_ARG_TYPE_Channel", new r(new a0()));
    stateVariables[2] = new o("Volume", new r(new l0()));

    stateVariables[3] = new o("Mute", new r(new d_2()));


    try {

      m RemoteService = new m(new x(serviceTypeNamespace, serviceTypeType, 1),
              new w(serviceIdNamespace, serviceIdId),
              URI.create(descriptorURI),
              URI.create(controlURI),
              URI.create(eventSubscriptionURI),
              actionList, stateVariables);


      InetAddress addr = Inet4Address.getByName(deviceIdentityIp4);
      // Creating the remote device attaches the service to it
      k deviceIdentity = new k(new l(new e0(deviceIdentityUdn), 0, new URL(deviceIdentityDescriptorURI), null, addr), null, null, RemoteService);



      return RemoteService;
    } catch (Exception e) {
      Log.w("RemoteServiceCache", "Error building service", e);
      return null;

    }
  }


  /**
   * Inverse of buildService, and stores only what buildService reads back. RemoteService.e must be
   * a k whose a_4 is an l, or the casts throw ClassCastException.
   */
  public RemoteServiceCache(m RemoteService, String DeviceName) {
    this.deviceName = DeviceName;
    this.deviceIdentityDescriptorURI = ((l) ((k) RemoteService.e).a_4).c.toString();
    this.deviceIdentityIp4 = ((l) ((k) RemoteService.e).a_4).e.getHostAddress();
    this.deviceIdentityUdn = ((l) ((k) RemoteService.e).a_4).a_4.a_4;

    this.serviceTypeNamespace =RemoteService.a_4.a_4;
    this.serviceTypeType =RemoteService.a_4.b;
    this.serviceIdNamespace =RemoteService.b.a_4;
    this.serviceIdId =RemoteService.b.b;

    this.descriptorURI =RemoteService.g.toString();
    this.controlURI =RemoteService.h.toString();
    this.eventSubscriptionURI =RemoteService.i.toString();
    this.actions =new ArrayList<>(RemoteService.b().length);

    for(a action :RemoteService.b()) {
      ActionCache ca = new ActionCache();
      actions.add(ca);
      ca.name = action.a_4;
      ca.arguments =new ArrayList<>(action.b.length);
      for(b_2 arg :action.b) {
        ActionArgumentCache arga = new ActionArgumentCache();
        ca.arguments.add(arga);
        arga.name = arg.a_4;
        arga.relatedStateVariableName = arg.c;
        // Stored as the enum constant's name so buildService can restore it with valueOf. Renaming
        // a constant makes older snapshots fail to rebuild.
        arga.direction = arg.d_4.name();

      }
    }
  }


  @JsonObject
  public static class ActionCache {
    @JsonField
    public String name;
    @JsonField
    public List<ActionArgumentCache> arguments;
  }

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
