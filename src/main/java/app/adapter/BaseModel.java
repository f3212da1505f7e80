package app.adapter;

import java.io.Serializable;

/**
 * Base of the library, Kodi and TMDb models: they travel in Bundles and Intents.
 */
public abstract class BaseModel implements Serializable {
}
