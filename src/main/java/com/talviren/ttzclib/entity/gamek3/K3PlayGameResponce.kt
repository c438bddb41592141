package com.talviren.ttzclib.entity.gamek3

/** The answer of /Api/Ajax/bet_request; nothing in the app reads its fields yet. */
class K3PlayGameResponce
