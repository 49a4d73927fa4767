/*
 * RecyclerView adapter behind the ViewPager2: one page per EmojiGroup in the shared pages list,
 * each page a GridView backed by an EmojiKeyAdapter. Binding gives the grid a copy of the group
 * cut to KeyboardTheme.emojiBatchSize emojis. Each holder's scroll listener swaps in a larger
 * adapter as the user nears the end of the grid, until the grid holds the whole group. Because
 * pages is the list EmojiKeyboardView builds, changes it makes to the frequently-used group appear
 * on the next bind.
 */
package com.example.kachin_keyboard_flutter.emoji_keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.CacheConfig;
import com.example.kachin_keyboard_flutter.KKInputMethod;
import com.example.kachin_keyboard_flutter.KeyboardTheme;
import com.example.kachin_keyboard_flutter.f.EmojiGroup;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EmojiPagerAdapter extends RecyclerView.Adapter<EmojiPagerAdapter.PageViewHolder> {
    private KKInputMethod inputMethod;
    // Keyed by category; if two groups share a category, the later one replaces the earlier.
    final HashMap<String, EmojiGroup> pagesByTitle = new HashMap<>();
    private Context context;
    private List<EmojiGroup> pages;

    public EmojiPagerAdapter(Context context, List<EmojiGroup> pages, KKInputMethod inputMethod) {
        this.context = context;
        this.pages = pages;
        for (EmojiGroup page : pages) {
            this.pagesByTitle.put(page.getCategory(), page);
        }
        this.inputMethod = inputMethod;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // A new group object is made so that EmojiKeyAdapter's replacement of the group's list
        // lands on the copy, not on the entry held in pages.
        EmojiGroup pageCopy =
                new EmojiGroup(
                        pages.get(position).getCategory(), pages.get(position).getEmojis()
                );
        // The first bind shows at most emojiBatchSize emojis. More are loaded as the grid scrolls.
        if (pageCopy.getEmojis().size() > KeyboardTheme.emojiBatchSize)
            pageCopy.setEmojis(pageCopy.getEmojis().subList(0, KeyboardTheme.emojiBatchSize));
        // A fresh key adapter is built on every bind, so a re-bound page starts again from the
        // first batch.
        EmojiKeyAdapter adapter = new EmojiKeyAdapter(context, pageCopy, inputMethod);
        holder.grid.setAdapter(adapter);
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.emoji_keyboard_single_page, parent, false)
        );
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        GridView grid;

        @SuppressLint("ClickableViewAccessibility")
        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The scroll listener is attached once per holder and reads getLayoutPosition on each
            // call, so it follows whichever page the holder is bound to.
            this.grid = itemView.findViewById(R.id.grid_view);
            grid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Loads more emojis into the grid when the scroll gets close to the end
                @Override
                public void onScroll(AbsListView lv, int first, int visible, int total) {
                    // A grid holding exactly CacheConfig.cacheSize items is never grown.
                    if (total == CacheConfig.cacheSize)
                        return;
                    boolean loadMore = isNearEnd(first, visible, total);
                    if (loadMore) {
                        EmojiKeyAdapter keyAdapter;
                        // Uses this holder's own page, which need not be the pager's current item.
                        int pos = getLayoutPosition();
                        // The grid already holds as many items as the stored group, so there is
                        // nothing more to add.
                        if (total == pages.get(pos).getEmojis().size()) return;

                        // When the rest fits in one more batch, the stored group itself is passed.
                        // EmojiKeyAdapter then replaces that group's list with its glyph-filtered
                        // one.
                        if (total + KeyboardTheme.emojiBatchSize >= pages.get(pos).getEmojis().size()) {
                            keyAdapter = new EmojiKeyAdapter(
                                    context,
                                    pages.get(pos),
                                    inputMethod
                            );
                        } else {
                            EmojiGroup nextPage = new EmojiGroup(
                                    pages.get(pos).getCategory(), pages.get(pos).getEmojis()
                            );
                            // Grows the grid to emojiBatchSize more than the last visible item.
                            // Example: with emojiBatchSize 100, first 70 and visible 20, it shows
                            // 190. This stays below the page size because total plus emojiBatchSize
                            // is smaller here.
                            nextPage.setEmojis(nextPage.getEmojis().subList(0, KeyboardTheme.emojiBatchSize + first + visible));
                            keyAdapter = new EmojiKeyAdapter(
                                    context,
                                    nextPage,
                                    inputMethod
                            );
                        }
                        grid.setAdapter(keyAdapter);
                        // A new adapter resets the grid to the top, so the selection brings it
                        // back near where it was. Example: first 70 and visible 20 select item 70.
                        grid.setSelection(first + visible - 20);
                    }
                }

                private boolean isNearEnd(int first, int visible, int total) {
                    // Near the end means the last visible item is within 20 of the total. Example:
                    // total 100, first 62 and visible 18 give 80 ≥ 80, so it is true. An empty
                    // grid never counts as near the end.
                    return total > 0 && first + visible >= total - 20;
                }
            });
        }
    }
}
