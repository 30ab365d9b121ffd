/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.braleria.weightwar;

abstract class DialogCallback {}
