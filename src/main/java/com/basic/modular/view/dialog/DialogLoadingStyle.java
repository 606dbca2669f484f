/*
 * Declares an enum with no constants, so it has no values.
 */
package com.basic.modular.view.dialog;

public enum  DialogLoadingStyle {
}
