/*
 * An empty Guice singleton service that has no members or behavior.
 */
package com.braredor.herald.application.msf.sd.importer.service;

import com.google.inject.Singleton;

@Singleton
public class NflImporterService
{
}
