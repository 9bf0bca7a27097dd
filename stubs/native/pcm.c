/* Stand-in of the chat module's native voice codec "pcm" (libpcm.so), for tests only; not part of the app.
 * The build compiles it with gcc into target/native, where JNAPCM loads it (jna.library.path).
 * G.711 mu-law: one byte per 16-bit sample. */
#include <stdint.h>

int pcm_init(void) { return 0; }

int pcm_encode(const int16_t *pcm, int n, uint8_t *out) {
    for (int i = 0; i < n; i++) {
        int s = pcm[i], sign = s < 0 ? 0x80 : 0;
        if (sign) s = -s;
        if (s > 32635) s = 32635;
        s += 0x84;
        int exp = 7;
        for (int mask = 0x4000; (s & mask) == 0 && exp > 0; mask >>= 1) exp--;
        out[i] = (uint8_t) ~(sign | (exp << 4) | ((s >> (exp + 3)) & 0x0F));
    }
    return n;
}

int pcm_decode(const uint8_t *in, int n, int16_t *out) {
    for (int i = 0; i < n; i++) {
        int u = ~in[i] & 0xFF, exp = (u >> 4) & 7;
        int s = (((u & 0x0F) << 3) + 0x84) << exp;
        s -= 0x84;
        out[i] = (int16_t) ((u & 0x80) ? -s : s);
    }
    return n;
}
