// Stand-in for the NSFW scorer's result: the nsfw and sfw scores.
package io.github.devzwy.nsfw;

public final class NSFWScoreBean {
    private final float nsfwScore, sfwScore;

    NSFWScoreBean(float nsfwScore, float sfwScore) { this.nsfwScore = nsfwScore; this.sfwScore = sfwScore; }

    public float getNsfwScore() { return nsfwScore; }
    public float getSfwScore() { return sfwScore; }
}
