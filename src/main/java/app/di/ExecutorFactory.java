/*
 * Provides four shared factories, one per executor kind, that the dependency container uses to
 * build dispatchers. When the container calls create on one of them, it passes itself in, and
 * createDispatcher looks up an Executor under that kind's qualifier annotation and wraps it in an
 * ExecutorDispatcher. Each call to create builds a new dispatcher around whatever executor the
 * container returns at that moment.
 */
package app.di;

import qualifiers.BackgroundExecutor;
import qualifiers.BlockingExecutor;
import qualifiers.LightweightExecutor;
import qualifiers.UiExecutor;

import components.InstanceFactory;
import components.QualifiedKey;

import dispatch.ExecutorDispatcher;

import java.util.concurrent.Executor;

import container.InstanceContainer;

import kotlin.jvm.internal.Intrinsics;

public final class ExecutorFactory implements InstanceFactory {
  public static final ExecutorFactory blockingFactory;
  public static final ExecutorFactory backgroundFactory;
  public static final ExecutorFactory lightweightFactory;
  public static final ExecutorFactory uiFactory;
  /**
   * Kind 0 selects the blocking executor, 1 the background one and 2 the lightweight one; 3, and
   * any other value, falls to the UI executor in createDispatcher.
   */
  public final int kind;

  static {
    // Each instance is independent, so the order of construction here has no effect.
    backgroundFactory = new ExecutorFactory(1);
    lightweightFactory = new ExecutorFactory(2);
    uiFactory = new ExecutorFactory(3);
    blockingFactory = new ExecutorFactory(0);
  }

  public ExecutorFactory(int kind) {

    this.kind = kind;
  }

  @Override
  public final Object create(InstanceContainer component) {
    // Every branch makes the same call, so the kind matters only inside createDispatcher.
    switch (this.kind) {


      default: {
        return this.createDispatcher(component);
      }
      case 3: {
        return this.createDispatcher(component);
      }
      case 2: {
        return this.createDispatcher(component);
      }
      case 1: {
        return this.createDispatcher(component);
      }
      case 0: {
        return this.createDispatcher(component);
      }
    }
  }

  // Wraps the executor registered under this kind's qualifier in a dispatcher
  public final ExecutorDispatcher createDispatcher(InstanceContainer component) {
    // Each case pairs a qualifier annotation with Executor.class to form the container key; only
    // the qualifier differs between branches.
    switch (this.kind) {
      case 0:
        Object instance = component.get(new QualifiedKey(BlockingExecutor.class, Executor.class));
        // Kotlin's intrinsic check throws at once if the container returns null, before the cast
        // and the wrapping happen.
        Intrinsics.checkNotNullExpressionValue(instance, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
        Executor executor = (Executor)instance;
        return new ExecutorDispatcher(executor);
      case 1:
        Object instance2 = component.get(new QualifiedKey(BackgroundExecutor.class, Executor.class));
        Intrinsics.checkNotNullExpressionValue(instance2, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
        Executor executor2 = (Executor)instance2;
        return new ExecutorDispatcher(executor2);
      case 2:
        Object instance3 = component.get(new QualifiedKey(LightweightExecutor.class, Executor.class));
        Intrinsics.checkNotNullExpressionValue(instance3, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
        Executor executor3 = (Executor)instance3;
        return new ExecutorDispatcher(executor3);
      // Covers kind 3 and any unexpected kind value, both resolving to the UI executor.
      default:
        Object instance4 = component.get(new QualifiedKey(UiExecutor.class, Executor.class));
        Intrinsics.checkNotNullExpressionValue(instance4, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
        Executor executor4 = (Executor)instance4;
        return new ExecutorDispatcher(executor4);
    }
  }
}
