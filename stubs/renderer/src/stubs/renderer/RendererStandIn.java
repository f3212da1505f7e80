/*
 * Stand-in for a UPnP media renderer whose volume the app sets (the "Sound system" over UPnP), for
 * tests and runs; not the app's code. A device hosted by jUPnP itself on 127.0.0.1 with one
 * RenderingControl:1 service holding a master volume in memory: GetVolume and SetVolume on
 * InstanceID 0, Channel Master, 0..100. jUPnP serves its descriptors and SOAP control over HTTP on
 * the loopback address only; it sends no SSDP (LoopbackConfiguration), so a control point reaches
 * it by its descriptor address, descriptorUrl().
 * Start: java -cp <test classes, jUPnP, Jetty, slf4j> stubs.renderer.RendererStandIn [volume]
 * (it prints its descriptor address), or in a test:
 * RendererStandIn renderer = RendererStandIn.start(30); renderer.descriptorUrl(); renderer.volume(); renderer.stop();
 */
package stubs.renderer;

import java.net.InetAddress;
import java.net.URL;
import java.util.UUID;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;

public final class RendererStandIn {

    /** What a control point shows for the device (manufacturer and model), as the app's sound_system setting names it. */
    public static final String NAME = "Stand-in Renderer";

    private final UpnpService upnp;
    private final LocalDevice device;
    private final RenderingControl control;

    private RendererStandIn(UpnpService upnp, LocalDevice device, RenderingControl control) {
        this.upnp = upnp;
        this.device = device;
        this.control = control;
    }

    /** Hosts the renderer on 127.0.0.1 (a free port) with the given master volume. */
    public static RendererStandIn start(int volume) throws Exception {
        AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
        @SuppressWarnings("unchecked")
        LocalService<RenderingControl> service = binder.read(RenderingControl.class);
        RenderingControl control = new RenderingControl(volume);
        service.setManager(new DefaultServiceManager<RenderingControl>(service, RenderingControl.class) {
            @Override
            protected RenderingControl createServiceInstance() {
                return control;
            }
        });
        LocalDevice device = new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(NAME.getBytes()))),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails("Living room", new ManufacturerDetails("Stand-in"), new ModelDetails("Renderer")),
                service);
        UpnpService upnp = new UpnpServiceImpl(new LoopbackConfiguration());
        upnp.startup();
        upnp.getRegistry().addDevice(device);
        return new RendererStandIn(upnp, device, control);
    }

    /** The device descriptor's address, where a control point reads the device and its service. */
    public URL descriptorUrl() throws Exception {
        int port = upnp.getRouter().getActiveStreamServers(InetAddress.getByName("127.0.0.1")).get(0).getPort();
        return new URL("http://127.0.0.1:" + port + upnp.getConfiguration().getNamespace().getDescriptorPath(device));
    }

    public UDN udn() {
        return device.getIdentity().getUdn();
    }

    public int volume() {
        return control.volume();
    }

    public void stop() {
        upnp.shutdown();
    }

    public static void main(String[] args) throws Exception {
        RendererStandIn renderer = start(args.length > 0 ? Integer.parseInt(args[0]) : 30);
        System.out.println("UPnP renderer stand-in: " + renderer.descriptorUrl());
        Thread.currentThread().join();
    }
}
