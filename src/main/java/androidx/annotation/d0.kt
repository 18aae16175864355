/*
 * Declares an annotation kept in compiled class files and listed in generated documentation.
 */
package androidx.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public annotation class d0
