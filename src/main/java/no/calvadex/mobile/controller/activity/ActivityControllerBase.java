/*
 * Extends AppCompatActivity with a list of Controller objects and overrides twelve lifecycle, menu
 * and title callbacks, each of which checks that list. While the list is empty, every override
 * acts like plain AppCompatActivity: it calls super with the same argument or returns super's
 * result. The list is private, so only addController and removeController change it.
 */
package no.calvadex.mobile.controller.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Objects;
import controller.Controller;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ActivityControllerBase extends AppCompatActivity {

    // Any registered controller makes the callbacks below fail.
    private List<Controller> mControllers = new ArrayList<>();

    /**
     * Returns its argument unchanged, so a caller can register a controller and keep it in one
     * expression. The backing ArrayList lets the same controller be added twice and accepts null.
     */
    public <T extends Controller> T addController(T controller) {
        this.mControllers.add(controller);
        return controller;
    }

    /**
     * Removes only the first entry that equals the argument. A controller added twice needs two
     * calls, and removing one that is absent changes nothing.
     */
    public void removeController(Controller controller) {
        this.mControllers.remove(controller);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Iterator<Controller> it = this.mControllers.iterator();
        // An empty list is the only path to super.onConfigurationChanged. Each lifecycle override
        // below follows the same check-then-delegate pattern.
        if (!it.hasNext()) {
            super.onConfigurationChanged(configuration);
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onCreate(bundle);
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onDestroy() {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onDestroy();
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Super runs before the list is checked, so the superclass's menu handling has already
        // happened, and its boolean is what an empty list returns.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            return onOptionsItemSelected;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onPause() {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onPause();
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onPostCreate(bundle);
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // As in onOptionsItemSelected, super prepares the menu first, and its result is returned
        // unchanged when no controller is registered.
        boolean onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            return onPrepareOptionsMenu;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onResume() {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onResume();
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onSaveInstanceState(bundle);
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onStart() {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onStart();
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void onStop() {
        Iterator<Controller> it = this.mControllers.iterator();
        if (!it.hasNext()) {
            super.onStop();
            return;
        }
        Objects.requireNonNull(it.next());
        throw null;
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // Here the list check comes before super, unlike the two menu callbacks, so super.setTitle
        // runs only after the list is found empty.
        Iterator<Controller> it = this.mControllers.iterator();
        if (it.hasNext()) {
            Objects.requireNonNull(it.next());
            throw null;
        }
        super.setTitle(charSequence);
    }
}
