/*
 * Holds one server-requested tool call, its input kept as unparsed JSON text.
 */
package com.example.momomessagesanalyzer

data class Call(val id: String, val name: String, val inputJson: String)
