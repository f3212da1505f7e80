/*
 * The renderer stand-in's RenderingControl:1 service, bound by jUPnP's annotations: the master
 * volume (0..100) of instance 0, read by GetVolume and set by SetVolume.
 */
package stubs.renderer;

import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpInputArgument;
import org.jupnp.binding.annotations.UpnpOutputArgument;
import org.jupnp.binding.annotations.UpnpService;
import org.jupnp.binding.annotations.UpnpServiceId;
import org.jupnp.binding.annotations.UpnpServiceType;
import org.jupnp.binding.annotations.UpnpStateVariable;
import org.jupnp.binding.annotations.UpnpStateVariables;
import org.jupnp.model.action.ActionException;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;

/**
 * Only GetVolume and SetVolume exist here and nothing is evented, unlike the standard
 * RenderingControl:1 service, which also requires the preset actions and events its changes
 * through LastChange.
 */
@UpnpService(serviceId = @UpnpServiceId("RenderingControl"), serviceType = @UpnpServiceType(value = "RenderingControl", version = 1))
@UpnpStateVariables({
        @UpnpStateVariable(name = "A_ARG_TYPE_InstanceID", datatype = "ui4", sendEvents = false),
        @UpnpStateVariable(name = "A_ARG_TYPE_Channel", datatype = "string", sendEvents = false, allowedValues = {"Master"}),
        @UpnpStateVariable(name = "Volume", datatype = "ui2", sendEvents = false, allowedValueMinimum = 0, allowedValueMaximum = 100, allowedValueStep = 1)
})
public class RenderingControl {

    private volatile int volume;

    public RenderingControl(int volume) {
        this.volume = volume;
    }

    public int volume() {
        return volume;
    }

    @UpnpAction(out = @UpnpOutputArgument(name = "CurrentVolume", stateVariable = "Volume"))
    public UnsignedIntegerTwoBytes getVolume(
            @UpnpInputArgument(name = "InstanceID", stateVariable = "A_ARG_TYPE_InstanceID") UnsignedIntegerFourBytes instanceId,
            @UpnpInputArgument(name = "Channel", stateVariable = "A_ARG_TYPE_Channel") String channel) throws ActionException {
        check(instanceId, channel);
        return new UnsignedIntegerTwoBytes(volume);
    }

    @UpnpAction
    public void setVolume(
            @UpnpInputArgument(name = "InstanceID", stateVariable = "A_ARG_TYPE_InstanceID") UnsignedIntegerFourBytes instanceId,
            @UpnpInputArgument(name = "Channel", stateVariable = "A_ARG_TYPE_Channel") String channel,
            @UpnpInputArgument(name = "DesiredVolume", stateVariable = "Volume") UnsignedIntegerTwoBytes desiredVolume) throws ActionException {
        check(instanceId, channel);
        long desired = desiredVolume.getValue();
        if (desired > 100) {
            throw new ActionException(ErrorCode.ARGUMENT_VALUE_OUT_OF_RANGE, "Volume " + desired);
        }
        volume = (int) desired;
    }

    // Only instance 0 and channel Master pass, though the standard also names other channels, such
    // as LF and RF.
    private static void check(UnsignedIntegerFourBytes instanceId, String channel) throws ActionException {
        if (instanceId.getValue() != 0) {
            throw new ActionException(ErrorCode.ARGUMENT_VALUE_INVALID, "InstanceID " + instanceId);
        }
        if (!"Master".equals(channel)) {
            throw new ActionException(ErrorCode.ARGUMENT_VALUE_INVALID, "Channel " + channel);
        }
    }
}
