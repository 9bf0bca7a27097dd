package com.mj.app.player;

/**
 * The player of play line 0 (ijk decoder). The tree holds one player screen, so this line plays
 * through it: same extras ("playerURL"), same keys, same result on return.
 */
public class IjkPlayerActivity extends PlayerActivity {
}
