/*
 * Final class with a private constructor and no other members.
 */
package com.fenletix.logbook.feature.help;

public final class HtmlPageViewModel_HiltModules$KeyModule {
  private HtmlPageViewModel_HiltModules$KeyModule() {
  }
}
