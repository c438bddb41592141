/*
 * Empty result type; the class declares no fields.
 */
package com.talviren.ssczlib.entity

class MarkReadResult
