package app.di;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.bridge.ReportHelper;
import app.inject.ServiceMapFactory;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.LazyClassKeyMap;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * The builders through which Hilt's component managers reach the hand-written graph: the
 * application's {@link AppComponent} builds the activity-retained {@link ApplicationScope}, that
 * scope builds each activity's {@link MainComponent}, and an activity's component builds each
 * fragment's {@link FeatureComponent} and each injected view's {@link TaskComponent}.
 */
public final class HiltBuilders {
    private HiltBuilders() {
    }

    public static final class Retained implements ActivityRetainedComponentBuilder {
        private final AppComponent app;

        public Retained(AppComponent app) {
            this.app = app;
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ApplicationScope(app);
        }
    }

    static final class ForActivity implements ActivityComponentBuilder {
        private final ApplicationScope scope;

        ForActivity(ApplicationScope scope) {
            this.scope = scope;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            return this;
        }

        @Override
        public ActivityComponent build() {
            return new MainComponent(scope.app, scope);
        }
    }

    static final class ForFragment implements FragmentComponentBuilder {
        private final MainComponent parent;

        ForFragment(MainComponent parent) {
            this.parent = parent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            return this;
        }

        @Override
        public FragmentComponent build() {
            return new FeatureComponent(parent.app, parent.applicationScope, parent);
        }
    }

    static final class ForView implements ViewComponentBuilder {
        private final AppComponent app;

        ForView(AppComponent app) {
            this.app = app;
        }

        @Override
        public ViewComponentBuilder view(View view) {
            return this;
        }

        @Override
        public ViewComponent build() {
            return new TaskComponent(app);
        }
    }

    /**
     * The view-model factories of the screens, from the activity graph's {@code reportHelper}: its
     * key set (the class names of the view models the graph builds) and its view-model component
     * builder ({@link app.bridge.ScopedCallback}); other view models come from the screen's default
     * factory.
     */
    @SuppressWarnings("unchecked")
    static DefaultViewModelFactories.InternalFactoryFactory viewModelFactories(ReportHelper graph) {
        Map<Class<?>, Boolean> keys = LazyClassKeyMap.of((Map<String, Boolean>) ((ServiceMapFactory) graph.primary).keys);
        try {
            // The factory's constructor is package-private: the generated graph reaches it from
            // Hilt's own package, this one through reflection.
            Constructor<DefaultViewModelFactories.InternalFactoryFactory> constructor =
                    DefaultViewModelFactories.InternalFactoryFactory.class.getDeclaredConstructor(Map.class, ViewModelComponentBuilder.class);
            constructor.setAccessible(true);
            return constructor.newInstance(keys, (ViewModelComponentBuilder) graph.secondary);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
