package com.zendezo.fourhead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.remote.CacheSavingCallback;
import app.remote.RemoteUpnpService;

import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;

import java.io.File;
import java.net.InetAddress;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.receiver.ReceiverStandIn;
import stubs.renderer.LoopbackConfiguration;
import stubs.renderer.RendererStandIn;

/**
 * The volume keys set the sound system's volume: a UPnP renderer's, through its RenderingControl
 * service, and an AV receiver's over telnet. The key asks the volume service for a step (2 by
 * default); the system runs the service with the intent the app sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class VolumeTest {

    private RendererStandIn renderer;
    private ReceiverStandIn receiver;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
        RemoteVolumeService.device = null;
        RemoteVolumeService.deviceSoundSystem = null;
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (renderer != null) {
            renderer.stop();
        }
        if (receiver != null) {
            receiver.stop();
        }
    }

    /** Presses volume up on the main screen; returns the intent it sent to the volume service. */
    private Intent volumeUp() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        main.get().adjustVolumeDelta(1);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"action_set_volume_delta".equals(intent.getAction()));
        return intent;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void volumeKeySetsUpnpRendererVolume() throws Exception {
        renderer = RendererStandIn.start(30);
        prefs().edit().putBoolean("sound_upnp", true).putString("sound_system", RendererStandIn.NAME)
                .putString("sound_protocol", "upnp").commit();

        // Found by a discovery: jUPnP leaves the loopback interface out of SSDP, so the control point
        // reads the renderer from its descriptor address, and the app's registry listener takes it
        ServiceController<RemoteVolumeService> first = Robolectric.buildService(RemoteVolumeService.class, volumeUp()).create();
        RemoteVolumeService service = first.get();
        service.controlPoint = new RemoteUpnpService(service, new LoopbackConfiguration(), new CacheSavingCallback(service));
        first.startCommand(0, 1);
        new RetrieveRemoteDescriptors(service.controlPoint, new RemoteDevice(new RemoteDeviceIdentity(renderer.udn(), 1800,
                renderer.descriptorUrl(), null, InetAddress.getByName("127.0.0.1")))).run();
        assertTrue(TestHost.waitFor(() -> renderer.volume() == 32, 10000));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "upnp_0").exists());
        first.destroy();

        // the next key press starts from the service saved after the discovery
        RemoteVolumeService.device = null;
        ServiceController<RemoteVolumeService> next = Robolectric.buildService(RemoteVolumeService.class, volumeUp()).create();
        next.get().controlPoint = new RemoteUpnpService(next.get(), new LoopbackConfiguration());
        next.startCommand(0, 2);
        assertTrue(TestHost.waitFor(() -> renderer.volume() == 34, 10000));
        next.destroy();
    }

    @Test
    public void volumeKeySetsReceiverVolumeOverTelnet() throws Exception {
        receiver = ReceiverStandIn.start(0, 40);
        prefs().edit().putBoolean("sound_upnp", true).putString("sound_system", "Other")
                .putString("sound_server", "127.0.0.1").putString("sound_protocol", "denon")
                .putString("sound_port", String.valueOf(receiver.port())).commit();

        ServiceController<RemoteVolumeService> service = Robolectric.buildService(RemoteVolumeService.class, volumeUp()).create();
        service.startCommand(0, 1);
        assertTrue(TestHost.waitFor(() -> receiver.volume() == 42, 10000));
        // a second press on the running service goes from the volume it read
        service.withIntent(volumeUp()).startCommand(0, 2);
        assertTrue(TestHost.waitFor(() -> receiver.volume() == 44, 10000));
        service.destroy();
    }
}
