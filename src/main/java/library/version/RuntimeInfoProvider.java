/*
 * Serves as a component factory with two modes. Mode 0 needs the container to provide a Context,
 * and its result is a string such as an SDK level, a form factor or an installer package name, or
 * "" when nothing is found. In every other mode the Component's own factory builds the result.
 */
package library.version;

import components.Component;
import components.ComponentFactory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import container.ComponentContainer;

/**
 * Kind 0 reads a value chosen by the source's kind and pairs it with name in a LibraryVersion; any
 * other kind runs a Component's factory inside a trace section.
 */
public final class RuntimeInfoProvider implements ComponentFactory {

  public final int kind;
  public final String name;
  public final Object source;

  public RuntimeInfoProvider(String name, Object source, int kind) {
    this.kind = kind;
    this.name = name;
    this.source = source;
  }

  @Override
  public final Object create(ComponentContainer container) {
    switch (this.kind) {
      case 0:
        androidx.constraintlayout.core.state.VersionExtractor extractor =
                (androidx.constraintlayout.core.state.VersionExtractor) this.source;
        Context context = (Context) container.get(Context.class);
        // Default for every branch that finds nothing, so the LibraryVersion null check on version
        // is not hit when no value is found.
        String version = "";
        switch (extractor.kind) {
          // Kind 20 reports targetSdkVersion, for example "34" for an app targeting API 34.
          case 20:
            ApplicationInfo applicationInfo =
                    context.getApplicationInfo();
            if (applicationInfo != null) {
              version =
                      String.valueOf(applicationInfo.targetSdkVersion);
            }
            break;
          case 21:
            ApplicationInfo applicationInfo2 =
                    context.getApplicationInfo();
            // minSdkVersion is read only on API 24 (N) and up, where the field exists; older
            // devices get "".
            if (applicationInfo2 != null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              version =
                      String.valueOf(
                              applicationInfo2.minSdkVersion);
            }
            break;
          case 22:
            // Form factors are checked in the order tv, watch, auto, embedded, and the first match
            // wins. Auto is queried only on API 23 and up, embedded only on API 26 and up, and a
            // device with none of these features gets "".
            int i = Build.VERSION.SDK_INT;
            version =
                    context.getPackageManager()
                            .hasSystemFeature(
                                    "android.hardware.type.television")
                            ? "tv"
                            : context
                            .getPackageManager()
                            .hasSystemFeature(
                                    "android.hardware.type.watch")
                            ? "watch"
                            : i >= Build.VERSION_CODES.M
                            && context
                            .getPackageManager()
                            .hasSystemFeature(
                                    "android.hardware.type.automotive")
                            ? "auto"
                            : i >= Build.VERSION_CODES.O
                            && context
                            .getPackageManager()
                            .hasSystemFeature(
                                    "android.hardware.type.embedded")
                            ? "embedded"
                            : "";
            break;
          default:
            // Any other kind reports the installer package name, passed through
            // FirebaseCommonRegistrar.safeValue; a null installer leaves "".
            String installerPackageName =
                    context.getPackageManager()
                            .getInstallerPackageName(
                                    context.getPackageName());
            if (installerPackageName != null) {
              version = FirebaseCommonRegistrar.safeValue(installerPackageName);
            }
            break;
        }
        // name must be non-null, or the LibraryVersion constructor throws.
        return new LibraryVersion(this.name, version);
      default:
        Component component = (Component) this.source;
        try {
          // endSection runs in finally, so the trace section is closed even when the factory
          // throws.
          Trace.beginSection(this.name);
          return component.factory.create(container);
        } finally {
          Trace.endSection();
        }
    }
  }

}
