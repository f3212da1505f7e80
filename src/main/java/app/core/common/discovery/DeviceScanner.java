package app.core.common.discovery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zendezo.fourhead.upnp.BrowserUpnpService;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import java.util.ArrayList;

/**
 * Lists the UPnP devices on the network that have a RenderingControl service (the sound systems
 * whose volume can be set), by their display strings, which the volume service matches against the
 * chosen sound system, and reports each change to the listener. It
 * binds the UPnP service as soon as it is created; the owner removes registryListener and unbinds
 * serviceConnection when done.
 */
public class DeviceScanner {

    public interface ScanListener {
        void onDevicesChanged(ArrayList<CharSequence> devices);
    }

    public final Context context;
    public final ScanListener listener;
    public final ArrayList<CharSequence> devices = new ArrayList<>();
    public AndroidUpnpService upnpService;

    public final DefaultRegistryListener registryListener = new DefaultRegistryListener() {
        @Override
        public void deviceAdded(Registry registry, Device device) {
            if (device.findServices(new UDAServiceType("RenderingControl")).length > 0) {
                String name = device.getDisplayString();
                synchronized (devices) {
                    if (!devices.contains(name)) {
                        devices.add(name);
                    }
                }
                notifyChanged();
            }
        }

        @Override
        public void deviceRemoved(Registry registry, Device device) {
            boolean removed;
            synchronized (devices) {
                removed = devices.remove(device.getDisplayString());
            }
            if (removed) {
                notifyChanged();
            }
        }
    };

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            upnpService = (AndroidUpnpService) service;
            // Devices already known are listed first, then a search finds the others.
            for (Device device : upnpService.getRegistry().getDevices()) {
                registryListener.deviceAdded(upnpService.getRegistry(), device);
            }
            upnpService.getRegistry().addListener(registryListener);
            upnpService.getControlPoint().search();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            upnpService = null;
        }
    };

    public DeviceScanner(Activity activity, ScanListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
        context.bindService(new Intent(context, BrowserUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public CharSequence[] getDevices() {
        synchronized (devices) {
            return devices.toArray(new CharSequence[devices.size()]);
        }
    }

    void notifyChanged() {
        ArrayList<CharSequence> copy;
        synchronized (devices) {
            copy = new ArrayList<>(devices);
        }
        listener.onDevicesChanged(copy);
    }
}
