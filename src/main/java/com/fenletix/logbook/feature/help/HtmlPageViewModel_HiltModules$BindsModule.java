/*
 * Abstract class whose only member is a private constructor, so outside code cannot instantiate
 * it.
 */
package com.fenletix.logbook.feature.help;

public abstract class HtmlPageViewModel_HiltModules$BindsModule {
  private HtmlPageViewModel_HiltModules$BindsModule() {
  }
}
