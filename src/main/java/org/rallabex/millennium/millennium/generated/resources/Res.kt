/*
 * Res is the entry point to this module's Compose resources: readBytes and getUri prepend the
 * module's composeResources directory to a relative path before calling the library. The nested
 * empty objects serve as namespaces for each resource kind.
 */
package org.rallabex.millennium.millennium.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(InternalResourceApi::class) 
public object Res {
  /**
   * readBytes suspends, so it must be called from a coroutine. The path is appended with no
   * separator added, so "a.png" resolves under the module directory as ".../a.png".
   */
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/org.rallabex.millennium.millennium.generated.resources/" + path)

  public fun getUri(path: String): String =
    getResourceUri("composeResources/org.rallabex.millennium.millennium.generated.resources/" + path)

  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
