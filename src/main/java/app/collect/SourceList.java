/*
 * A CallbackList over the given items whose callback is a MultiActionLambda built from the
 * provider and the value 0.
 */
package app.collect;

import app.provider.SourceProvider;

import java.util.List;

public final class SourceList extends CallbackList {
   public final SourceProvider source;

   public SourceList(List items, SourceProvider source) {
      super(items, new MultiActionLambda(source, 0));
      this.source = source;
   }
}
