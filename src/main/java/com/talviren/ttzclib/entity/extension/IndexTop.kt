/*
 * Immutable holder of four integer fields; no logic of its own.
 */
package com.talviren.ttzclib.entity.extension

class IndexTop(val score: Int, val level: Int, val allLevel1: Int, val allLevel2: Int)
