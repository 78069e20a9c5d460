/*
 * Gives the service component one call that injects the service's dependencies.
 */
package com.fenletix.android.splash_screen;

/**
 * Implemented by ServiceC; called once from Hilt_ApplicationPrepareService.onCreate.
 */
public interface ApplicationPrepareService_GeneratedInjector {
   void injectApplicationPrepareService(ApplicationPrepareService service);
}
