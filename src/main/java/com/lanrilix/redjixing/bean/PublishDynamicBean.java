/*
 * Declares an empty class with no fields or methods; it does not implement Serializable.
 */
package com.lanrilix.redjixing.bean;

public class PublishDynamicBean {
}
