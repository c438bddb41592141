/*
 * Declares an empty class with no properties, constructor parameters or members.
 */
package com.talviren.ssczlib.entity

class DownloadApp
