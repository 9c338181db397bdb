/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package me.unitn.aulelibere;

class Placeholder {
}
