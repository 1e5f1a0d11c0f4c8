/*
 * Declares an empty package-private class with no members.
 */
package com.melrerel.template.view;

class ElementBitmapFactory {
}
