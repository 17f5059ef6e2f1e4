package com.fennevex.mciadesk;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.adapter.HelpAdapter;
import com.fennevex.mciadesk.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Help entries, a heading and its text in a card each.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.help));

        String[] headings = getResources().getStringArray(R.array.help_headings);
        String[] contents = getResources().getStringArray(R.array.help_contents);
        List<HelpBean> helpList = new ArrayList<>();
        for (int i = 0; i < headings.length; i++) {
            helpList.add(new HelpBean(headings[i], contents[i]));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HelpAdapter(helpList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
