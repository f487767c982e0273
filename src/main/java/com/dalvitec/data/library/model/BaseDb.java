/*
 * Abstract base joining IDB with Serializable; concrete subclasses must supply query and upData.
 */
package com.dalvitec.data.library.model;

import com.dalvitec.data.library.db.IDB;

import java.io.Serializable;

public abstract class BaseDb implements IDB, Serializable {

}
