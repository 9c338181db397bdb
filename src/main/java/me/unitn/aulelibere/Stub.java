/*
 * Declares an empty package-private class.
 */
package me.unitn.aulelibere;

class Stub
{
}
