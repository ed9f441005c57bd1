/*
 * Parses the suggestion response of a web search, appends each suggestion to the adapter as a
 * WebSearchResult, then refreshes it. It keeps the query and cap from the request so it can drop
 * stale answers and skip the suggestion equal to the query, which addQueryItem already added.
 */
package com.zenrinor.launcher.search;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import com.zenrinor.launcher.search.model.WebSearchResult;
import com.android.volley.Response;

class WebSearchResponseListener implements Response.Listener{
    final SearchDataManager loader ;
    final String query;
    final int maxResults;

    WebSearchResponseListener(SearchDataManager loader, String query,int maxResults) {
        this.loader = loader;
        this.query=query;
        this.maxResults = maxResults;
    }

    public void parseResponse(String response) {
        int added=0;
        Log.d("LoadSearchData","web search:"+response);
        // A late answer for an earlier keystroke is dropped, since the list now shows newer text.
        if (!query.equals(loader.adapter.searchPage.getKeyWords())) return;
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Suggestions are read from index 1; e.g. ["ca",["cat","car"]] yields "cat" and "car".
            // A malformed body throws JSONException, so nothing is added, but the adapter is still
            // refreshed.
            Object array = jsonArray.get(1);
            JSONArray arrayString = new JSONArray(array.toString());
            if (arrayString.length()!=0) {
                for (int i = 0; i < arrayString.length(); i++) {
                    if(arrayString.get(i).toString().equals(query)){
                        continue;
                    }
                    WebSearchResult wsr=new  WebSearchResult(arrayString.get(i).toString());
                    loader.adapter.addResult(wsr);
                    added++;
                    // Stops at maxResults - 1 because the typed query already fills one slot, so
                    // 10 allows 9 suggestions; with 1, added is at least 1 when tested, so every
                    // suggestion is added.
                    if(added==maxResults-1){
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        loader.adapter.notifyDataSetChanged();

    }

    @Override
    public void onResponse(Object response) {
        // The request is a StringRequest, so the raw Object is cast to String.
        parseResponse((String) response);
    }
}
