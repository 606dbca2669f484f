/*
 * Declares an empty Serializable class that has no fields or methods.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
}
