package sk.minotra.poker;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax class to the system class loader, whose android classes are not
 * the sandbox's; the MIDP stand-ins extend android classes, so the sandbox loads them itself.
 */
public class MidpTestRunner extends RobolectricTestRunner
{
   public MidpTestRunner(Class<?> testClass) throws InitializationError
   {
      super(testClass);
   }

   protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
   {
      // Copies the default configuration and changes only which classes the sandbox loads itself.
      InstrumentationConfiguration.Builder config = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
      return new InstrumentationConfiguration(config.classNameTranslations, config.interceptedMethods,
         config.instrumentedPackages, config.instrumentedClasses, config.classesToNotAcquire,
         config.packagesToNotAcquire, config.classesToNotInstrument, config.packagesToNotInstrument,
         config.classesToNotInstrumentRegex)
      {
         public boolean shouldAcquire(String name)
         {
            // Only the lcdui and media packages; other javax classes still come from the system
            // loader.
            return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.media.")
               || super.shouldAcquire(name);
         }
      };
   }
}
