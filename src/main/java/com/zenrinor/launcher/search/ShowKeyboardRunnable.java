/*
 * Shows the soft keyboard for the page's search input; openFromOffset posts it with a delay so the
 * keyboard appears after the slide.
 */
package com.zenrinor.launcher.search;

import com.zenrinor.launcher.ActivityLauncher;

class ShowKeyboardRunnable implements Runnable
{
    final SearchPage page;

    ShowKeyboardRunnable(SearchPage page)
    {
        this.page = page;
    }

    public void run()
    {
        ActivityLauncher.showKeyboard(this.page.inputMethodManager, this.page.searchInput);
    }
}
