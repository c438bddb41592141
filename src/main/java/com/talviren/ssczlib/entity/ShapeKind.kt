/*
 * Lists the four kinds of shape a shape value can take.
 */
package com.talviren.ssczlib.entity

enum class ShapeKind { SQUARE, ROUND, DICE, ROUND_COLOR }
