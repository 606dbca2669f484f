/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.lanrilix.redjixing.bean;

public class CircleDataBean {
}
