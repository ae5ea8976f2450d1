/*
 * Base for selectable models that expose a numeric id and a display name.
 */
package com.ralreza.namazvakti.data.model.base;

import java.io.Serializable;

public abstract class NameIdBase implements Serializable {

    public long id;

    public abstract long id();

    public abstract String name();

}
