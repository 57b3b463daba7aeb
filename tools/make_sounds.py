#!/usr/bin/env python3
"""Writes the liveness prompt sounds (src/main/res/raw/jalnemex_*.wav): short plain tones,
one pitch per prompt, 8 kHz 8-bit mono. Run from the project root."""
import math
import wave

TONES = {"jalnemex_open_mouth": 523, "jalnemex_turn_head": 659, "jalnemex_blink": 784}
RATE = 8000

for name, freq in TONES.items():
    with wave.open(f"src/main/res/raw/{name}.wav", "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(1)
        out.setframerate(RATE)
        out.writeframes(bytes(128 + int(60 * math.sin(2 * math.pi * freq * i / RATE))
                              for i in range(RATE // 5)))
