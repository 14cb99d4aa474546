/*
 * Each class found is created through its no-arg constructor twice, once for the type check and
 * once to install it. Classes whose construction raises InstantiationException or
 * IllegalAccessException get a printed stack trace and are skipped.
 */
package com.braredor.herald.application.notification.email;

import com.google.inject.AbstractModule;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;

import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

/**
 * Installs every class under com.braredor.herald that is annotated with NotificationEmailModule and
 * is an AbstractModule.
 */
public class EmailNotificationModule
        extends AbstractModule
{

	@Override
	protected void configure()
	{
		Reflections reflections = new Reflections("com.braredor.herald", new Scanner[0]);
		Set<Class<?>> classes = reflections.getTypesAnnotatedWith(NotificationEmailModule.class);
		for (Class<?> modulesClass : classes)
		{
			try
			{
				// Any other exception thrown by a constructor is not caught here and leaves
				// configure.
				if (modulesClass.newInstance() instanceof AbstractModule)
				{
					AbstractModule module = (AbstractModule) modulesClass.newInstance();

					install(module);
				}
			}
			catch (InstantiationException | IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}

}
