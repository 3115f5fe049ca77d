package com.android.kipling.framework.data.local;

import java.io.Serializable;

/**
 * Base de los objetos de datos; cada uno puede dar sus valores como {@link ContentPersonalizado}.
 */
public abstract class BaseDto implements Serializable {

    public abstract ContentPersonalizado getValuesPair();
}
