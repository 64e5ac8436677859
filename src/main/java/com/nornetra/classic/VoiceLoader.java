/*
 * Wraps each voice of the shipped list in a VoiceData under its own name, for callers that work
 * with that type.
 */
package com.nornetra.classic;

import android.content.Context;

import com.nornetra.classic.catalog.VoiceData;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.Voice;
import unnamed.VoiceCatalogLoader;

/** The voice list under its older name: each voice as a VoiceData */
public class VoiceLoader extends VoiceCatalogLoader {

  private final Context context;

  public VoiceLoader(Context context) throws IOException {
    super(context);
    this.context = context;
  }

  public ArrayList getVoices() {
    // Builds a new raw list on each call, using the context saved by the constructor.
    ArrayList list = new ArrayList();
    for (Voice voice : voices) {
      list.add(new VoiceData(context, voice, voice.name));
    }
    return list;
  }
}
