package com.zenvevel.android.data;

import java.io.Serializable;

/**
 * Base of the data and result classes: they travel in intents and bundles as Serializable.
 */
public class BaseData implements Serializable {

	private static final long serialVersionUID = 1L;
}
