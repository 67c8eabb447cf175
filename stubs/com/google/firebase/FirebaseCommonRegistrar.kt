// Stand-in for Firebase's common registrar, whose a to d are not in the served library: each reads
// one platform fact from a Context.
package com.google.firebase

import android.content.Context
import android.content.pm.PackageManager

object FirebaseCommonRegistrar {
  /** The app's target SDK. */
  @JvmStatic fun a(context : Context) : String = context.applicationInfo.targetSdkVersion.toString()

  /** The app's minimum SDK. */
  @JvmStatic fun b(context : Context) : String = context.applicationInfo.minSdkVersion.toString()

  /** The device form: watch, tv, auto, or "" for a handheld. */
  @JvmStatic fun c(context : Context) : String {
    val packages = context.packageManager
    return when {
      packages.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
      packages.hasSystemFeature(PackageManager.FEATURE_LEANBACK) -> "tv"
      packages.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
      else -> ""
    }
  }

  /** The package that installed the app, or "" when unknown. */
  @JvmStatic fun d(context : Context) : String =
    context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName ?: ""
}
