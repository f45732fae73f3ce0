// JNI wrapper around the SoundTouch library (Debian's libSoundTouch, float samples) for
// com.example.soundtouchdemo.SoundTouch: 16-bit samples in, changed 16-bit samples out.
#include <jni.h>
#include <soundtouch/SoundTouch.h>

#include <algorithm>
#include <vector>

using soundtouch::SoundTouch;

struct Handle {
    SoundTouch st;
    int channels;
};

// Everything SoundTouch has ready, scaled back to 16 bits.
static jshortArray drain(JNIEnv *env, Handle *h) {
    std::vector<jshort> out;
    float buffer[4096];
    unsigned int frames = 4096 / h->channels;
    for (unsigned int n; (n = h->st.receiveSamples(buffer, frames)) > 0;) {
        for (unsigned int i = 0; i < n * h->channels; i++) {
            out.push_back((jshort) std::max(-32768.0f, std::min(32767.0f, buffer[i] * 32768.0f)));
        }
    }
    jshortArray result = env->NewShortArray(out.size());
    env->SetShortArrayRegion(result, 0, out.size(), out.data());
    return result;
}

extern "C" {

JNIEXPORT jlong JNICALL Java_com_example_soundtouchdemo_SoundTouch_create(JNIEnv *, jclass, jint sampleRate,
        jint channels, jfloat pitchSemiTones, jfloat rateChange, jfloat tempoChange) {
    Handle *h = new Handle();
    h->channels = channels;
    h->st.setSampleRate(sampleRate);
    h->st.setChannels(channels);
    h->st.setPitchSemiTones(pitchSemiTones);
    h->st.setRateChange(rateChange);
    h->st.setTempoChange(tempoChange);
    return (jlong) h;
}

JNIEXPORT jshortArray JNICALL Java_com_example_soundtouchdemo_SoundTouch_process(JNIEnv *env, jclass, jlong handle,
        jshortArray samples) {
    Handle *h = (Handle *) handle;
    jsize length = env->GetArrayLength(samples);
    std::vector<jshort> in(length);
    env->GetShortArrayRegion(samples, 0, length, in.data());
    std::vector<float> scaled(length);
    for (jsize i = 0; i < length; i++) {
        scaled[i] = in[i] / 32768.0f;
    }
    h->st.putSamples(scaled.data(), length / h->channels);
    return drain(env, h);
}

JNIEXPORT jshortArray JNICALL Java_com_example_soundtouchdemo_SoundTouch_flush(JNIEnv *env, jclass, jlong handle) {
    Handle *h = (Handle *) handle;
    h->st.flush();
    return drain(env, h);
}

JNIEXPORT void JNICALL Java_com_example_soundtouchdemo_SoundTouch_destroy(JNIEnv *, jclass, jlong handle) {
    delete (Handle *) handle;
}

}
