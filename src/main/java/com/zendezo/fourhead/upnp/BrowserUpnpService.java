package com.zendezo.fourhead.upnp;

import org.jupnp.android.AndroidUpnpServiceImpl;

/**
 * Adds nothing to AndroidUpnpServiceImpl, so every member is inherited.
 */
public class BrowserUpnpService extends AndroidUpnpServiceImpl {
}
