/*
 * Direction of money flow; its names travel as strings in tool JSON.
 */
package com.example.momomessagesanalyzer.momo

enum class Direction { IN, OUT }
