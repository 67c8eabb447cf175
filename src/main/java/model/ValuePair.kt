/*
 * Holds two untyped values, exposed as plain Java fields.
 */
package model

class ValuePair(@JvmField val first : Any?, @JvmField val second : Any?)
