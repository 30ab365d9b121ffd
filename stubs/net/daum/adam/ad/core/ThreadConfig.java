/*
 * Stands in for net.daum.adam.ad.core.ThreadConfig of the Ad@m SDK: the priority the SDK's
 * background threads run at.
 */
package net.daum.adam.ad.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadConfig {
  public static final AtomicInteger priority = new AtomicInteger(Thread.NORM_PRIORITY);
}
