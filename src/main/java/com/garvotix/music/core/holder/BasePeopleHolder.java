package com.garvotix.music.core.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvotix.music.core.data.legacy.entity.People;

/**
 * Base of the artist (people) cards: holds the artist and redraws the card when it is set.
 */
public abstract class BasePeopleHolder extends RecyclerView.ViewHolder {

    @Nullable
    private People people;

    public BasePeopleHolder(@NonNull View view) {
        super(view);
    }

    @Nullable
    public People getPeople() {
        return people;
    }

    public void setPeople(@Nullable People people) {
        this.people = people;
        updateData();
    }

    public abstract void updateData();
}
