package com.zendezo.fourhead.upnp;

import g.b.a.f.e_2;

/**
 * Adds nothing to e_2, so every member is inherited.
 */
public class BrowserUpnpService extends e_2 {
}
