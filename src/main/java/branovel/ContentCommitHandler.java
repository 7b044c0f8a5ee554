/*
 * Routes three kinds of callback to the object held in target: keyboard content is turned into a
 * ContentInfoCompat and offered to a View, touch events drive a FastScroller, and menu clicks act
 * on a SettingsFragment or a DetailsFragment. Each method casts target to the type it needs, so an
 * instance only serves the callback that matches what it was built with. kind only steers
 * onMenuItemClick.
 */
package branovel;

import androidx.browser.customtabs.CustomTabsIntent;

import fragments.DetailsFragment;

import app.palette.LanguageClickListener;
import app.palette.LanguageResetListener;
import app.palette.SettingsFragment;
import app.palette.ThemedContextWrapper;

import app.ui.listeners.MediaControlCallbacks;
import app.ui.listeners.UiControlCallbacks;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import androidx.core.view.ViewCompat;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import prefs.AppContainer;

import app.ui.library.FastScroller;

import hifi.music.player.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import model.ItemGroup;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ContentCommitHandler implements InputConnectionCompat.OnCommitContentListener {
    /**
     * Selects the menu branch: 2 picks the DetailsFragment code and any other value the
     * SettingsFragment code; onCommitContent and onTouch ignore it.
     */
    public final int kind;
    /**
     * Held as Object and cast on each call, so a wrong type fails with ClassCastException at the
     * cast.
     */
    public final Object target;

    public ContentCommitHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle bundle) {
        // The view that receives the content; the compat info is unwrapped to the platform object
        // so InputContentInfoHolder can forward its URIs and description.
        View view = (View) this.target;
        InputContentInfoSource source = new InputContentInfoHolder(inputContentInfo.unwrap());
        // With the read-permission flag, request the permission and hand the content info on in the extras
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                source.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) source.getInfo();
            // A null bundle is replaced by a fresh one; otherwise it is copied, so the caller's
            // Bundle does not gain the extra.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        // The content URI becomes the single item of a clip that keeps the keyboard's description;
        // the link URI and extras travel on the ContentInfoCompat beside it.
        ClipData clipData = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(source.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part the view did not consume, so true means the view
        // took all of it. false lets CommitInputConnection fall back to the wrapped connection.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    /**
     * Takes the MotionEvent as Object, updates the scroller's stored positions and returns t as it
     * stands afterwards.
     */
    public final boolean onTouch(Object obj) {
        FastScroller scroller = (FastScroller) this.target;
        MotionEvent motionEvent = (MotionEvent) obj;
        // While m is false, events are ignored and nothing is stored, not even q.
        if (!scroller.m) {
            return false;
        }
        float y = motionEvent.getY();
        Rect rect = scroller.a();
        int action = motionEvent.getAction();
        // Action 0 is a down event; its point goes into o and p, which the later move checks use.
        if (action == 0) {
            scroller.o = motionEvent.getX();
            scroller.p = motionEvent.getY();
            View thumb = scroller.k;
            // Only a visible thumb (alpha above 0) that d accepts at the down point starts here: r
            // keeps the touch y, s copies n, then h(true) is called.
            if (thumb.getAlpha() > 0.0f && scroller.d(thumb, scroller.o, scroller.p)) {
                scroller.r = motionEvent.getY();
                scroller.s = scroller.n;
                scroller.h(true);
            }
        } else if (action == 1 || action == 3) {
            // Up (1) and cancel (3) both call h(false).
            scroller.h(false);
        } else if (action == 2) {
            // A move (2) while t is false counts only when d accepts the down point on track j and
            // the finger has moved more than b vertically from p.
            if (!scroller.t) {
                View track = scroller.j;
                float startX = scroller.o;
                float startY = scroller.p;
                if (scroller.d(track, startX, startY) && Math.abs(y - scroller.p) > scroller.b) {
                    View thumb = scroller.k;
                    // A move that began on the thumb keeps the thumb's offset: r takes the
                    // previous event's y from q, and s takes n.
                    if (scroller.d(thumb, scroller.o, scroller.p)) {
                        scroller.r = scroller.q;
                        scroller.s = scroller.n;
                    } else {
                        // A move that began elsewhere on the track uses the finger position minus
                        // rect.top and half of i. For example, y 500, top 100 and i 40 give s =
                        // 380, which is passed to g.
                        scroller.r = y;
                        scroller.g(scroller.s = (int) (y - rect.top - scroller.i / 2.0f));
                    }
                    scroller.h(true);
                }
            }
            // When t is true, each move passes s plus the distance from r to g. With s 100, r 400
            // and y 430, that value is 130.
            if (scroller.t) {
                scroller.g(scroller.s + ((int) (y - scroller.r)));
            }
        }
        // q records every handled event's y, so a later move that began on the thumb uses it as r.
        scroller.q = motionEvent.getY();
        return scroller.t;
    }

    /**
     * Dispatches on kind, then on the clicked item's id; ids not listed below do nothing.
     */
    public final void onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            default:
                // Every kind other than 2 lands here and treats target as a SettingsFragment.
                SettingsFragment fragment = (SettingsFragment) this.target;
                int initMarker = SettingsFragment.initMarker;
                int itemId = menuItem.getItemId();
                // This item opens the URL held in a string resource. It first tries a Custom Tab
                // with the share extras set, then a plain view intent, then shows a toast.
                if (itemId == 2131296495) {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShareState(CustomTabsIntent.SHARE_STATE_ON).build();
                    Intent intent = customTabsIntent.intent;
                    intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
                    intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                    String url = fragment.getString(2131820902);
                    Uri parse = Uri.parse(url);
                    Intent intent2 = customTabsIntent.intent;
                    // An empty result from queryActivities moves on to a plain view intent for the
                    // same URI.
                    if (fragment.queryActivities(intent2).size() > 0) {
                        customTabsIntent.launchUrl(fragment.requireContext(), parse);
                    } else {
                        Intent intent3 = new Intent("android.intent.action.VIEW", parse);
                        intent3.setFlags(268435456);
                        if (fragment.queryActivities(intent3).size() > 0) {
                            fragment.requireContext().startActivity(intent3);
                        } else {
                            // When neither intent resolves, only a short toast is shown.
                            Toast.makeText(fragment.requireContext(), 2131820662, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (itemId == 2131296537) {
                    // This item opens a language chooser built from two string arrays paired by
                    // index.
                    int defaultValue = ThemedContextWrapper.defaultValue;
                    Resources resources = fragment.getResources();
                    String[] stringArray = resources.getStringArray(2130903050);
                    String[] stringArray2 = resources.getStringArray(2130903051);
                    // Pairing stops at the shorter array, so the longer one's extra entries are
                    // dropped.
                    int min = Math.min(stringArray.length, stringArray2.length);
                    ArrayList arrayList = new ArrayList(min);
                    for (int i3 = 0; i3 < min; i3++) {
                        arrayList.add(new Pair(stringArray[i3], stringArray2[i3]));
                    }
                    // toMap keeps the last value for a repeated key, then the entries are ordered
                    // by value. For example, keys a and b with values Zed and Alpha end up as
                    // b→Alpha, then a→Zed.
                    Iterable entrySet = CollectionsKt.sortedWith(MapsKt.toMap(arrayList).entrySet(), Map.Entry.comparingByValue());
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entrySet, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    // The LinkedHashMap keeps that sorted order; its capacity comes from
                    // mapCapacity and is raised to at least 16.
                    LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
                    Iterator it = entrySet.iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fragment.requireContext());
                    dialogBuilder.setTitle(2131820744);
                    Collection values = linkedHashMap.values();
                    // The dialog rows are the map's values in sorted order, and
                    // LanguageClickListener receives the whole map.
                    CharSequence[] items = (CharSequence[]) values.toArray(new String[0]);
                    LanguageClickListener clickListener = new LanguageClickListener(linkedHashMap);
                    dialogBuilder.setItems(items, clickListener);
                    dialogBuilder.setNegativeButton(2131820604, null);
                    // The neutral button with LanguageResetListener appears only when locale_pref
                    // holds a stored value.
                    String string = AppContainer.appSettings.mPrefs.getString("locale_pref", null);
                    if (string != null) {
                        dialogBuilder.setNeutralButton(2131820951, new LanguageResetListener());
                    }
                    dialogBuilder.show();
                }
                return;
            case 2:
                // kind 2 treats target as a DetailsFragment.
                DetailsFragment listFragment = (DetailsFragment) this.target;
                int itemId2 = menuItem.getItemId();
                if (itemId2 == 2131296306) {
                    // Each of the three playback items needs mMediaControlInterface; if it is
                    // unset, Kotlin's uninitialized-property exception names that field.
                    MediaControlCallbacks mediaControlCallbacks = listFragment.mMediaControlInterface;
                    if (mediaControlCallbacks == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaControlInterface");
                        throw null;
                    }
                    // A mutable copy of itemList is queued, or null when there is no list,
                    // together with a Pair of false and null.
                    List list = listFragment.itemList;
                    ((MainActivity) mediaControlCallbacks).addToQueue(list != null ? CollectionsKt.toMutableList(list) : null, new Pair(Boolean.FALSE, null));
                    return;
                }
                if (itemId2 == 2131296326) {
                    MediaControlCallbacks mediaControlCallbacks2 = listFragment.mMediaControlInterface;
                    if (mediaControlCallbacks2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaControlInterface");
                        throw null;
                    }
                    // Plays a mutable copy of itemList under listTitle, or null when there is no
                    // list.
                    List list2 = listFragment.itemList;
                    ((MainActivity) mediaControlCallbacks2).playList(listFragment.listTitle, list2 != null ? CollectionsKt.toMutableList(list2) : null);
                    return;
                }
                if (itemId2 == 2131296327) {
                    MediaControlCallbacks mediaControlCallbacks3 = listFragment.mMediaControlInterface;
                    if (mediaControlCallbacks3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaControlInterface");
                        throw null;
                    }
                    // Plays the selected group's own items list, not a copy, or null when no group
                    // is selected.
                    ItemGroup selectedGroup = listFragment.selectedGroup;
                    ((MainActivity) mediaControlCallbacks3).playList(listFragment.listTitle, selectedGroup != null ? selectedGroup.items : null);
                    return;
                }
                // The next nine ids map in order to applyMenuOption 0 through 8.
                if (itemId2 == 2131296423) {
                    listFragment.applyMenuOption(0);
                    return;
                }
                if (itemId2 == 2131296358) {
                    listFragment.applyMenuOption(1);
                    return;
                }
                if (itemId2 == 2131296425) {
                    listFragment.applyMenuOption(2);
                    return;
                }
                if (itemId2 == 2131296840) {
                    listFragment.applyMenuOption(3);
                    return;
                }
                if (itemId2 == 2131296841) {
                    listFragment.applyMenuOption(4);
                    return;
                }
                if (itemId2 == 2131296416) {
                    listFragment.applyMenuOption(5);
                    return;
                }
                if (itemId2 == 2131296417) {
                    listFragment.applyMenuOption(6);
                    return;
                }
                if (itemId2 == 2131296354) {
                    listFragment.applyMenuOption(7);
                    return;
                }
                if (itemId2 == 2131296355) {
                    listFragment.applyMenuOption(8);
                    return;
                } else if (itemId2 == 2131296742) {
                    UiControlCallbacks uiControlCallbacks = listFragment.mUIControlInterface;
                    if (uiControlCallbacks != null) {
                        ((MainActivity) uiControlCallbacks).handleUiAction();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mUIControlInterface");
                        throw null;
                    }
                } else {
                    // Any other id is ignored.
                    return;
                }
        }
    }
}
